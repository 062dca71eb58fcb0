// Stand-in for Blaze3D's VertexConsumer: what a buffer source hands a renderer to draw into.
package com.mojang.blaze3d.vertex;

/**
 * No methods here, unlike Blaze3D's, which takes vertex data.
 */
public interface VertexConsumer {
}
