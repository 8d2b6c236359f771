package com.zallevia.panel;

/**
 * O modo de uso define a maneira de como o jcPanel vai pintar. <p>
 * o modo IMAGE desenha o icone background na cor de fundo <p>
 * o modo IMAGE_MOSAIC desenha o icone background numa textura <p>
 * o modo TRANSPARENCY torna o jcPanel ainda mais transparente em conjunto com o componente de baixo<p>
 * o modo DEGRADED faz um degrade usando duas cores <p>
 * o modo IMAGE_TRANSPARENCY combinação dos modos acima. 
 */
public enum USEMODE {
    IMAGE,
    IMAGE_MOSAIC,
    TRANSPARENCY,
    DEGRADED,
    IMAGE_TRANSPARENCY,
    /**
     * BICOLOR, HEXAGON and MARIO are not described above. MARIO draws the DEGRADED gradient first
     * and then the tile map.
     */
    BICOLOR,
    HEXAGON,
    MARIO;
}
