package com.zenbetix.AndroidClient;

/**
 * Adds a third value to Pair; the third field is public and mutable.
 */
public class Triple<T, S, R> extends Pair<T, S> {


	public Triple(T project, S combine, R third) {
		super(project, combine);
		this.third = third;
	}

	public R third;
	
	public R projectThird(){
		return third;
	}

	

}
