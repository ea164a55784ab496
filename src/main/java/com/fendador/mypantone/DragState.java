/*
 * Drag phases: none, a pending long press, and an active drag.
 */
package com.fendador.mypantone;

enum DragState {eUndefined, eDragStart, eDragging}
