/*
 * Empty holder class whose companion object declares no members.
 */
package com.alibaba.kl_graphics

    class Constants {

        companion object
    }
