package com.taobao.tixel.api.stage.compat;

public interface TextureLayer extends Layer
{
    /**
     * 设置纹理
     *
     * @param texName   要设置的纹理id
     * @param texTarget 要设置的纹理的类型
     * @param transform 纹理矩阵
     */
    void setTexture(int texName, int texTarget, float transform[]);

    /**
     * 设置画面大小
     */
    void setSize(int width, int height);

    /**
     * Raw frame bytes with their width and height, an alternative to setTexture.
     */
    void setCameraData(byte[] byteArray, int width, int height, boolean cameraFacing);
}
