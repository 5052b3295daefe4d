package com.cyvalia.circle.specific;

public class SpecificAdapter {
}
