/*
 * Supplies the four palette icons for JCPanel, loading each from a bundled GIF once in the
 * constructor.
 */
package com.zallevia.panel;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * Esta classe fornece os icones do JCPanel para a paleta de componentes do NetBeans.
 */
public class JCPanelBeanInfo extends SimpleBeanInfo{

    private Image icon16;
    private Image icon32;
    private Image icon16Mono;
    private Image icon32Mono;
    
    public JCPanelBeanInfo(){
        icon16 = loadImage("/com/zallevia/panel/resource/ico16.gif");
        icon32 = loadImage("/com/zallevia/panel/resource/ico32.gif");
        icon16Mono = loadImage("/com/zallevia/panel/resource/ico16m.gif");
        icon32Mono = loadImage("/com/zallevia/panel/resource/ico32m.gif");
    }

    /**
     * Maps each BeanInfo icon constant to its preloaded image. Other values give null, as does any
     * GIF that loadImage could not read.
     */
    @Override
    public Image getIcon(int iconType) {
        switch(iconType){
            case BeanInfo.ICON_COLOR_16x16:
                return icon16;
            case BeanInfo.ICON_COLOR_32x32:
                return icon32;
            case BeanInfo.ICON_MONO_16x16:
                return icon16Mono;
            case BeanInfo.ICON_MONO_32x32:
                return icon32Mono;
        }
        return null;
    }
}
