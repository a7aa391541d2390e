package com.quanoto.modules.brick.image;

public class ImageOptions {
}
