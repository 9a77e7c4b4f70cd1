package com.example.tjhd.change_order.constructor;

/** A change order item handed back from the settlement details list on a tap. */
public class Add_change_detail {
}
