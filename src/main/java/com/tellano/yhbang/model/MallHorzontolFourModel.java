/*
 * Empty model class with no fields or methods of its own.
 */
package com.tellano.yhbang.model;

public class MallHorzontolFourModel {
}
