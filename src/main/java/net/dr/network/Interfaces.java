/*
 * Holds one shared key constant, NAME, whose value is "name".
 */
package net.dr.network;

public interface Interfaces {
	public static final String NAME = "name";
}
