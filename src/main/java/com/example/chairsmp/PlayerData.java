package com.example.chairsmp;

/** One player's chair, as ChairSMP keeps it in players.yml. */
public class PlayerData {
    String chairType;       // null until the first /chair get rolls one
    int    chairLevel = 1;  // 1 to 3
}
