package com.fendador.mobiledisplaysdk.profilemanager;

import com.fendador.color.AbstractColor;

import java.util.ArrayList;

/**
 * Holds one color error; items starts with exactly that element.
 */
final class ProfileError {

	ArrayList items;
 
	public ProfileError(AbstractColor inputError) {
		items = new ArrayList();
		items.add((Object) inputError);
	}
}
