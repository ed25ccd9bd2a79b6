/*
 * A dialog button that runs onClick when pressed.
 */
package pl.seldatix.cerber.android.json.response.handler;

public abstract class ActionAlertButton extends AlertButton {

    public ActionAlertButton(String text) {
        super(text);
    }

    public abstract void onClick();
}
