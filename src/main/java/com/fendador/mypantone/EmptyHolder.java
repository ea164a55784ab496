/*
 * Public final class with no declared fields, methods or behavior.
 */
package com.fendador.mypantone;

public final class EmptyHolder {
}
