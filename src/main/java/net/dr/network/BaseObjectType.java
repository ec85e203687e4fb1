/*
 * Adds a generic data payload to BaseHeader, which getObject returns as it is.
 */
package net.dr.network;

public class BaseObjectType<T> extends BaseHeader{
	
	public T data;

	public T getObject()
	{
		return data;
	}
}
