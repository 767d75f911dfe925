/*
 * Holds whether navigation can move to the previous scene or the next scene, plus the current
 * scene number, as plain mutable fields.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

public class SceneNavigation {
    private boolean canGoToPreviousScene;
    private boolean canGoToNextScene;
    private int sceneNr;

    /**
     * Starts with both directions blocked and scene 0, so a caller must set each flag to true
     * before that move counts as allowed.
     */
    public SceneNavigation(){
        canGoToPreviousScene = false;
        canGoToNextScene = false;
        sceneNr = 0;
    }

    public boolean isCanGoToPreviousScene() {
        return canGoToPreviousScene;
    }

    public void setCanGoToPreviousScene(boolean canGoToPreviousScene) {
        this.canGoToPreviousScene = canGoToPreviousScene;
    }

    public boolean isCanGoToNextScene() {
        return canGoToNextScene;
    }

    public void setCanGoToNextScene(boolean canGoToNextScene) {
        this.canGoToNextScene = canGoToNextScene;
    }

    public int getSceneNr() {
        return sceneNr;
    }

    public void setSceneNr(int sceneNr) {
        this.sceneNr = sceneNr;
    }
}
