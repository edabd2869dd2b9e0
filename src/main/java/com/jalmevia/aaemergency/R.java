package com.jalmevia.aaemergency;

public final class R {
    public static final class anim {
        public static final int animation=0x7f040000;
        public static final int appear=0x7f040001;
        public static final int disappear=0x7f040002;
    }
    public static final class array {
        public static final int blood_array=0x7f0d0000;
        public static final int contact_array=0x7f0d0001;
    }
    public static final class attr {
        public static final int actionbarCompatItemHomeStyle=0x7f01000b;
        public static final int actionbarCompatItemStyle=0x7f01000a;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f01000c;
        public static final int actionbarCompatTitleStyle=0x7f010009;
        public static final int borderDrawable=0x7f01000e;
        public static final int maskDrawable=0x7f01000d;
        /**  Whether or not the indicators should be centered. 
         */
        public static final int centered=0x7f010001;
        /**  Color of the filled circle that represents the current page. 
         */
        public static final int fillColor=0x7f010002;
        /**  Color of the filled circles that represents pages. 
         */
        public static final int pageColor=0x7f010003;
        /**  Orientation for the indicator. 
         */
        public static final int orientation=0x7f010004;
        /**  Radius of the circles. This is also the spacing between circles. 
         */
        public static final int radius=0x7f010005;
        /**  Whether or not the selected indicator snaps to the circles. 
         */
        public static final int snap=0x7f010006;
        /**  Color of the open circles. 
         */
        public static final int strokeColor=0x7f010007;
        /**  Width of the stroke used to draw the circles. 
         */
        public static final int strokeWidth=0x7f010008;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
    }
    public static final class color {
        public static final int actionbar_title_color=0x7f080004;
        public static final int back_color=0x7f080000;
        public static final int blue2=0x7f080009;
        public static final int blue25=0x7f08000a;
        public static final int default_circle_indicator_fill_color=0x7f08000e;
        public static final int default_circle_indicator_page_color=0x7f08000f;
        public static final int default_circle_indicator_stroke_color=0x7f080010;
        public static final int grey05=0x7f08000b;
        public static final int layout_color=0x7f080002;
        public static final int orange4=0x7f080007;
        public static final int orange5=0x7f080008;
        public static final int separator_color=0x7f080003;
        public static final int text_color=0x7f080001;
        public static final int white1=0x7f08000c;
        public static final int white2=0x7f08000d;
        public static final int yellow1=0x7f080005;
        public static final int yellow2=0x7f080006;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=0x7f0b0004;
        public static final int actionbar_compat_button_width=0x7f0b0003;
        public static final int actionbar_compat_height=0x7f0b0002;
        public static final int default_circle_indicator_radius=0x7f0b0000;
        public static final int default_circle_indicator_stroke_width=0x7f0b0001;
    }
    public static final class drawable {
        public static final int actionbar_compat_item=0x7f020000;
        public static final int actionbar_compat_item_focused=0x7f020001;
        public static final int actionbar_compat_item_pressed=0x7f020002;
        public static final int background=0x7f020003;
        public static final int backpattern=0x7f020004;
        public static final int bg002=0x7f020005;
        public static final int bird32=0x7f020006;
        public static final int black=0x7f020022;
        public static final int blood32=0x7f020007;
        public static final int blue=0x7f020023;
        public static final int cardid=0x7f020008;
        public static final int custom_button=0x7f020009;
        public static final int ic_add_new4=0x7f02000a;
        public static final int ic_allergy=0x7f02000b;
        public static final int ic_cancel_new4=0x7f02000c;
        public static final int ic_edit_new4=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int ic_ok_new=0x7f02000f;
        public static final int ic_pill=0x7f020010;
        public static final int ic_save_new4=0x7f020011;
        public static final int ic_share=0x7f020012;
        public static final int ic_tab_aid_grey=0x7f020013;
        public static final int ic_tab_firstaid=0x7f020014;
        public static final int ic_tab_info=0x7f020015;
        public static final int ic_tab_info_grey=0x7f020016;
        public static final int ic_tab_maps=0x7f020017;
        public static final int ic_tab_maps_grey=0x7f020018;
        public static final int ic_tab_sos=0x7f020019;
        public static final int ic_tab_sos_grey=0x7f02001a;
        public static final int ic_wallpaper_new4=0x7f02001b;
        public static final int layout_background=0x7f02001c;
        public static final int live_wallpaper_logo=0x7f02001d;
        public static final int marker=0x7f02001e;
        public static final int marker2=0x7f02001f;
        public static final int name=0x7f020020;
        public static final int violet=0x7f020024;
        public static final int white=0x7f020021;
    }
    public static final class id {
        public static final int SendAlertDialog=0x7f060007;
        public static final int WallpaperDialog=0x7f060054;
        public static final int actionbar_compat=0x7f060002;
        public static final int actionbar_compat_item_refresh=0x7f060005;
        public static final int actionbar_compat_item_refresh_progress=0x7f060004;
        public static final int actionbar_compat_title=0x7f060003;
        public static final int allergy_description=0x7f060015;
        public static final int allergy_name=0x7f060014;
        public static final int btAdd=0x7f06000a;
        public static final int btAddContact=0x7f06001e;
        public static final int btCancel=0x7f06000c;
        public static final int btCancelAllergy=0x7f060011;
        public static final int btCancelContact=0x7f060016;
        public static final int btCancelMedicine=0x7f06004b;
        public static final int btEdit=0x7f060020;
        public static final int btEditAllergy=0x7f06000f;
        public static final int btEditContact=0x7f060017;
        public static final int btEditMedicine=0x7f060049;
        public static final int btImport=0x7f06000b;
        public static final int btMail=0x7f060051;
        public static final int btOk=0x7f060055;
        public static final int btPredefinedMsg=0x7f060046;
        public static final int btSave=0x7f06001b;
        public static final int btSendLocation=0x7f060047;
        public static final int btSetWallpaper=0x7f060027;
        public static final int btSms=0x7f060052;
        public static final int btYes=0x7f06001d;
        public static final int contact_name=0x7f060018;
        public static final int contact_phone=0x7f060019;
        public static final int horizontal=0x7f060000;
        public static final int icon_list_allergy=0x7f06003c;
        public static final int icon_list_contact=0x7f06003f;
        public static final int icon_list_medicine=0x7f060043;
        public static final int imageView1=0x7f060031;
        public static final int imageView2=0x7f060032;
        public static final int imageView3=0x7f060033;
        public static final int imageView4=0x7f060034;
        public static final int imageView5=0x7f060035;
        public static final int indicator=0x7f060053;
        public static final int info_birddate=0x7f060023;
        public static final int info_cardid=0x7f060024;
        public static final int info_name=0x7f060021;
        public static final int info_sanitaryid=0x7f060025;
        public static final int info_surname=0x7f060022;
        public static final int linearLayout1=0x7f06000d;
        public static final int linearLayout2=0x7f060009;
        public static final int list_item_allergy=0x7f060010;
        public static final int list_item_contact=0x7f06001c;
        public static final int list_item_medicine=0x7f06004a;
        public static final int mapview=0x7f060048;
        public static final int medicine_description=0x7f06004d;
        public static final int medicine_name=0x7f06004c;
        public static final int menu_refresh=0x7f060006;
        public static final int pager=0x7f06001f;
        public static final int predefined_message_body=0x7f060050;
        public static final int predefined_message_subject=0x7f06004f;
        public static final int relativeLayoutBirday=0x7f060029;
        public static final int relativeLayoutBlood=0x7f06002f;
        public static final int relativeLayoutCardId=0x7f06002b;
        public static final int relativeLayoutName=0x7f060028;
        public static final int relativeLayoutSanitaryId=0x7f06002d;
        public static final int scrollView1=0x7f060012;
        public static final int spBlood=0x7f060026;
        public static final int spContactType=0x7f06001a;
        public static final int textView1=0x7f060013;
        public static final int textView10=0x7f060030;
        public static final int textView3=0x7f060008;
        public static final int textView4=0x7f06000e;
        public static final int textView5=0x7f06002a;
        public static final int textView7=0x7f06002c;
        public static final int textView8=0x7f06002e;
        public static final int textViewBirdDate=0x7f060038;
        public static final int textViewBlood=0x7f06003b;
        public static final int textViewCardId=0x7f060039;
        public static final int textViewName=0x7f060036;
        public static final int textViewSanitaryId=0x7f06003a;
        public static final int textViewSurname=0x7f060037;
        public static final int text_allergy=0x7f06003d;
        public static final int text_allergy_description=0x7f06003e;
        public static final int text_contact=0x7f060040;
        public static final int text_contact_number=0x7f060041;
        public static final int text_contact_type=0x7f060042;
        public static final int text_medicine=0x7f060044;
        public static final int text_medicine_description=0x7f060045;
        public static final int vertical=0x7f060001;
        public static final int webview=0x7f06004e;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
    }
    public static final class layout {
        public static final int actionbar_compat=0x7f030000;
        public static final int add_contact_dialog=0x7f030001;
        public static final int allergies=0x7f030002;
        public static final int allergies_edit=0x7f030003;
        public static final int contact_info_add=0x7f030004;
        public static final int contact_sos_add=0x7f030005;
        public static final int contacts=0x7f030006;
        public static final int delete_item_dialog=0x7f030007;
        public static final int first_aid=0x7f030008;
        public static final int info_edit=0x7f030009;
        public static final int info_relative_gallery=0x7f03000a;
        public static final int list_item_allergy=0x7f03000b;
        public static final int list_item_allergy_relative=0x7f03000c;
        public static final int list_item_contact=0x7f03000d;
        public static final int list_item_contact_relative=0x7f03000e;
        public static final int list_item_medicine=0x7f03000f;
        public static final int list_item_medicine_relative=0x7f030010;
        public static final int main=0x7f030011;
        public static final int maps=0x7f030012;
        public static final int medicines=0x7f030013;
        public static final int medicines_edit=0x7f030014;
        public static final int myweb=0x7f030015;
        public static final int predefined_message_dialog=0x7f030016;
        public static final int send_alert_dialog=0x7f030017;
        public static final int simple_circles=0x7f030018;
        public static final int sos_contacts=0x7f030019;
        public static final int wallpaper_dialog=0x7f03001a;
    }
    public static final class string {
        public static final int add_contact_dialog_add=0x7f0c0026;
        public static final int add_contact_dialog_cancel=0x7f0c0028;
        public static final int add_contact_dialog_import=0x7f0c0027;
        public static final int add_contact_dialog_title=0x7f0c0025;
        public static final int allergies_name=0x7f0c001a;
        public static final int allergies_note=0x7f0c001b;
        public static final int app_name=0x7f0c0000;
        public static final int blood_prompt=0x7f0c0039;
        public static final int contact_prompt=0x7f0c003a;
        public static final int delete_item=0x7f0c0022;
        public static final int delete_item_dialog_cancel=0x7f0c002b;
        public static final int delete_item_dialog_title=0x7f0c0029;
        public static final int delete_item_dialog_yes=0x7f0c002a;
        public static final int delete_no=0x7f0c0024;
        public static final int delete_title=0x7f0c0021;
        public static final int delete_yes=0x7f0c0023;
        public static final int dialog_exit_title=0x7f0c0036;
        public static final int dialog_save_cancel=0x7f0c0038;
        public static final int dialog_save_ok=0x7f0c0037;
        public static final int dialog_save_title=0x7f0c0035;
        public static final int info_edit_cancel=0x7f0c000f;
        public static final int info_edit_save=0x7f0c000e;
        public static final int info_info_birddate=0x7f0c0007;
        public static final int info_info_blood=0x7f0c000a;
        public static final int info_info_cardid=0x7f0c0008;
        public static final int info_info_name=0x7f0c0005;
        public static final int info_info_sanitaryid=0x7f0c0009;
        public static final int info_info_surname=0x7f0c0006;
        public static final int medicine_description=0x7f0c001d;
        public static final int medicine_name=0x7f0c001c;
        public static final int predefined_body=0x7f0c0032;
        public static final int predefined_message_body_default=0x7f0c0034;
        public static final int predefined_message_subject_default=0x7f0c0033;
        public static final int predefined_message_title=0x7f0c0030;
        public static final int predefined_subject=0x7f0c0031;
        public static final int send_alert=0x7f0c002c;
        public static final int send_alert_cancel=0x7f0c002f;
        public static final int send_alert_mail=0x7f0c002d;
        public static final int send_alert_sms=0x7f0c002e;
        public static final int sos_contact_add_name=0x7f0c001e;
        public static final int sos_contact_add_phone=0x7f0c001f;
        public static final int sos_contact_add_type=0x7f0c0020;
        public static final int tab_aid_name=0x7f0c0003;
        public static final int tab_info_name=0x7f0c0001;
        public static final int tab_info_name_allergies=0x7f0c000c;
        public static final int tab_info_name_allergies_edit=0x7f0c0016;
        public static final int tab_info_name_contacts=0x7f0c000d;
        public static final int tab_info_name_contacts_edit=0x7f0c0017;
        public static final int tab_info_name_info=0x7f0c000b;
        public static final int tab_info_name_info_edit=0x7f0c0015;
        public static final int tab_info_name_medicines=0x7f0c0018;
        public static final int tab_info_name_medicines_edit=0x7f0c0019;
        public static final int tab_maps_name=0x7f0c0004;
        public static final int tab_sos_name=0x7f0c0002;
        public static final int wallpaper_description=0x7f0c003b;
        public static final int wallpaper_dialog_button_cancel=0x7f0c0014;
        public static final int wallpaper_dialog_button_ok=0x7f0c0013;
        public static final int wallpaper_dialog_msg_v1_2=0x7f0c0011;
        public static final int wallpaper_dialog_msg_v1_3=0x7f0c0012;
        public static final int wallpaper_dialog_title=0x7f0c0010;
    }
    public static final class style {
        public static final int ActionBarCompat=0x7f070005;
        public static final int ActionBarCompatHomeItem=0x7f07000b;
        public static final int ActionBarCompatItem=0x7f07000a;
        public static final int ActionBarCompatItemBase=0x7f070006;
        public static final int ActionBarCompatProgressIndicator=0x7f070007;
        public static final int ActionBarCompatTitle=0x7f070009;
        public static final int ActionBarCompatTitleBase=0x7f070008;
        public static final int Animations=0x7f07000c;
        public static final int Animations_SplashScreen=0x7f07000d;
        public static final int AppTheme=0x7f070004;
        public static final int CustomCirclePageIndicator=0x7f070003;
        public static final int StyledIndicators=0x7f070002;
        public static final int Theme_CustomDialog=0x7f07000f;
        public static final int Theme_Transparent=0x7f07000e;
        public static final int Widget=0x7f070000;
        public static final int Widget_CirclePageIndicator=0x7f070001;
    }
    public static final class styleable {
        public static final int[] AppTheme={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int AppTheme_actionbarCompatItemHomeStyle=2;
        public static final int AppTheme_actionbarCompatItemStyle=1;
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle=3;
        public static final int AppTheme_actionbarCompatTitleStyle=0;
        public static final int[] BezelImageView={
            0x7f01000d, 0x7f01000e
        };
        public static final int BezelImageView_borderDrawable=1;
        public static final int BezelImageView_maskDrawable=0;
        public static final int[] CirclePageIndicator={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int CirclePageIndicator_centered=0;
        public static final int CirclePageIndicator_fillColor=1;
        public static final int CirclePageIndicator_orientation=3;
        public static final int CirclePageIndicator_pageColor=2;
        public static final int CirclePageIndicator_radius=4;
        public static final int CirclePageIndicator_snap=5;
        public static final int CirclePageIndicator_strokeColor=6;
        public static final int CirclePageIndicator_strokeWidth=7;
        public static final int[] ViewPagerIndicator={
            0x7f010000
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
    }
    public static final class xml {
        public static final int live_wallpaper=0x7f050000;
    }
}
