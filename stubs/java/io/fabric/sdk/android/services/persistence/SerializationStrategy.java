// Stand-in for Fabric's persistence.SerializationStrategy (the real SDK is not served here).
package io.fabric.sdk.android.services.persistence;

public interface SerializationStrategy<T> {
	String serialize(T object);

	T deserialize(String serialized);
}
