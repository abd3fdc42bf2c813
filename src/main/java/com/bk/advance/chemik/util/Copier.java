package com.bk.advance.chemik.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies of serializable objects.
 */
public class Copier {

	private Copier() {
	}

	/**
	 * Writes the object with Java serialization and reads it back, so the copy shares no mutable
	 * part with the original. Everything the object refers to must be serializable as well.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T cloneThroughSerialize(T object) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return (T) in.readObject();
		} finally {
			in.close();
		}
	}
}
