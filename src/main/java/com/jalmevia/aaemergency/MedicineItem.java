package com.jalmevia.aaemergency;

/**
 * Plain value holder for a medicine row, which has the same fields as an allergy row: name,
 * description, type and row id.
 */
public class MedicineItem extends AllergyItem {

	public MedicineItem(){

	}

	public MedicineItem(String name, String description, String type){
		super(name, description, type);
	}
}
