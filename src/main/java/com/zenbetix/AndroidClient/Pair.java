package com.zenbetix.AndroidClient;

/**
 * Two values held together; both fields are public and mutable. Equal when both values are equal,
 * so pending feed requests for the same subject are recognised.
 */
public class Pair<T, S> {

	public T first;
	public S second;

	public Pair(T first, S second) {
		this.first = first;
		this.second = second;
	}

	public T getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) o;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

	@Override
	public int hashCode() {
		// Matches equals: Pair(1, 2) hashes to 1 * 31 + 2 = 33. Changing first or second while the
		// pair sits in a hash set or map breaks lookups.
		return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
	}
}
