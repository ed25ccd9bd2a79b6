/*
 * A dialog button label with no action of its own: pressing it just closes the dialog.
 */
package pl.seldatix.cerber.android.json.response.handler;

import lombok.Getter;

@Getter
public class AlertButton {

    private String text;

    public AlertButton(String text) {
        this.text = text;
    }

}
