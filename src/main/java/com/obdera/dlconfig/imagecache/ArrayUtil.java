/*
 * Static array helpers that return the element before or after a given value, optionally wrapping
 * around at the ends. The generic versions do the search; the long and int overloads box the array
 * through ObjectUtil, delegate to them, and unbox the result.
 */
package com.obdera.dlconfig.imagecache;

public class ArrayUtil
{
	
	private ArrayUtil(){
		// Throwing here blocks instantiation even through reflection.
		throw new AssertionError();
	}
	
	/**
	 * 判断数组是否为空
	 * @param array
	 * @return
	 */
	public static <V>boolean isEmpty(V[] array){
		return array == null || array.length == 0;
	}
	
	public static <V>V getPrevious(V[] sourceList, V current, V defaultValue, boolean loop)
	{
		if(isEmpty(sourceList)){
			return defaultValue;
		}
		
		// Only the first element equal to current per ObjectUtil.isEquals is used, so with
		// duplicates the neighbour of the first copy is returned. For [a, b, c]: previous of b is
		// a; previous of a is c when loop is true, else defaultValue; an absent value gives
		// defaultValue.
		int index = -1;
		
		for(int i=0; i<sourceList.length; i++){
			if(ObjectUtil.isEquals(current, sourceList[i])){
				index = i;
				break;
			}
		}

		if(index == -1){
			// 无法匹配
			return defaultValue;
		}else{
			if(index == 0){
				if(loop){
					return sourceList[sourceList.length-1];
				}else{
					return defaultValue;
				}
			}
			
			return sourceList[index-1];
		}
		
	}
	
	public static <V>V getNext(V[] sourceList, V current, V defaultValue, boolean loop)
	{
		if(isEmpty(sourceList)){
			return defaultValue;
		}
		
		int index = -1;
		
		for(int i=0; i<sourceList.length; i++){
			if(ObjectUtil.isEquals(current, sourceList[i])){
				index = i;
				break;
			}
		}

		if(index == -1){
			// 无法匹配
			return defaultValue;
		}else{
			// For [a, b, c]: next of c is a when loop is true, else defaultValue.
			if(index == sourceList.length-1){
				if(loop){
					return sourceList[0];
				}else{
					return defaultValue;
				}
			}
			
			return sourceList[index+1];
		}
		
	}
	
	public static <V>V getPrevious(V[] sourceList, V current, boolean loop)
	{
		return getPrevious(sourceList, current, null, loop);
	}
	
	public static <V>V getNext(V[] sourceList, V current, boolean loop)
	{
		return getNext(sourceList, current, null, loop);
	}
	
	public static long getPrevious(long[] sourceList, long current, long defaultValue, boolean loop)
	{
		// Unlike the generic version, an empty array throws IllegalArgumentException and a null
		// one throws NullPointerException here.
		if (sourceList.length == 0)
		{
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		
		return getPrevious(ObjectUtil.transformLongArray(sourceList), current, defaultValue, loop).longValue();
	}
	
	public static long getNext(long[] sourceList, long current, long defaultValue, boolean loop)
	{
		if (sourceList.length == 0)
		{
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		
		return getNext(ObjectUtil.transformLongArray(sourceList), current, defaultValue, loop).longValue();

	}
	
	public static int getPrevious(int[] sourceList, int current, int defaultValue, boolean loop)
	{
		if (sourceList.length == 0)
		{
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		
		return getPrevious(ObjectUtil.transformIntArray(sourceList), current, defaultValue, loop).intValue();
	}
	
	public static int getNext(int[] sourceList, int current, int defaultValue, boolean loop)
	{
		if (sourceList.length == 0)
		{
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		
		return getNext(ObjectUtil.transformIntArray(sourceList), current, defaultValue, loop).intValue();
	}
}
