/*
 * An empty interface; CapsureConnection holds a field of this type.
 */
package com.fendador.capsure;

public interface EventListener {
}
