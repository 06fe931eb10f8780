package com.talvivel.ruidaschool.search.model.entity;

public class SearchTypeBean {
}
