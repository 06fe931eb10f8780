package com.talvivel.ruidaschool.mine.model.entity;

public class ModifyPortrait {
}
