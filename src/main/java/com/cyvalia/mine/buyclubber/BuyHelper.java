package com.cyvalia.mine.buyclubber;

public class BuyHelper {
}
