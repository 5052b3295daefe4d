package com.cyvalia.mine.userspace;

public class FansSpaceHelper {
}
