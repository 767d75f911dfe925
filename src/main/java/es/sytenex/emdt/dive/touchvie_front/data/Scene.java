package es.sytenex.emdt.dive.touchvie_front.data;

/**
 * A scene of the carousel, as handed to CarouselCardListener.onShowScene.
 */
public class Scene {
}
