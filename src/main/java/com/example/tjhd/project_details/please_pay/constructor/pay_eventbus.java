package com.example.tjhd.project_details.please_pay.constructor;

/**
 * EventBus event posted after a payment request changed, so the lists showing it reload.
 */
public class pay_eventbus {
}
