/*
 * Stand-in for the sharing SDK's entity type, which no package registry serves. MyEntityLoader
 * only passes it through, so it holds nothing.
 */
package com.socialize.entity;

public class Entity {
}
