package com.cyvalia.mine.dynamic;

public class DynamicItemAdapter {
}
