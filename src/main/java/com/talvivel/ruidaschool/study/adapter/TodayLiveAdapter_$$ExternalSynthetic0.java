/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.talvivel.ruidaschool.study.adapter;

public class TodayLiveAdapter_$$ExternalSynthetic0 {}
