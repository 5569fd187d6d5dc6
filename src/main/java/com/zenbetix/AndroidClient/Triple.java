package com.zenbetix.AndroidClient;

/**
 * Extends Pair with a third value, which is also publicly writable.
 */
public class Triple<T, S, R> extends Pair<T, S> {


	public Triple(T first, S second, R third) {
		super(first, second);
		this.third = third;
	}

	public R third;
	
	public R getThird(){
		return third;
	}

	

}
