/*
 * Abstract holder of a public state flag and a message, extended by response types such as
 * BaseObjectType.
 */
package net.dr.network;

public abstract class BaseHeader {
	public boolean state;
	public String message;
}
