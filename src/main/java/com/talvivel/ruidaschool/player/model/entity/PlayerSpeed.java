package com.talvivel.ruidaschool.player.model.entity;

public class PlayerSpeed {
}
