package com.zallevia.panel;

/**
 * Este enum serve para definir a orientação das cores do JCPanel no modo BICOLOR 
 */
public enum BICOLOR_ORIENTATION {
    /**
     * HORIZONTAL stacks the colours top and bottom, while VERTICAL places them side by side.
     */
    HORIZONTAL,
    VERTICAL;
}
