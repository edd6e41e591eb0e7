package com.tellano.yhbang.model;

/**
 * An icon and name of the mall and service theme grids
 */
public class MallHorzontolOneModel extends Merchant {
	public MallHorzontolOneModel(int photoUrlId, String name) {
		super(photoUrlId, name);
	}
}
