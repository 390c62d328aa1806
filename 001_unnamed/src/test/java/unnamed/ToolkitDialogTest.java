package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A text input dialog of the client (GL-free: built and driven without a canvas).
 */
class ToolkitDialogTest
{
    static void type(Widget field, String text)
    {
        for (char c : text.toCharArray())
        {
            KeyEvent2 key = new KeyEvent2();
            key.eventType = 10;
            key.keyChar = c;
            key.keyCode = Character.toUpperCase(c);
            field.dispatchEvent(key);
        }
    }

    static Button2 okButton(Dialog dialog)
    {
        for (Object child : dialog.getChildren())
            if (child instanceof ButtonPanel)
                return ((ButtonPanel) child).firstButton();
        throw new AssertionError("no buttons");
    }

    @Test
    void opensTakesTextRefusesAnEmptyFieldAndCloses()
    {
        ToolkitWidgetsTest.Root root = new ToolkitWidgetsTest.Root();
        root.setBounds(0, 0, 800, 600);
        List saved = new ArrayList();
        TextInputDialog dialog = new TextInputDialog("Save Task As Template", "Template Name", "Save", "",
                e -> saved.add(((TextInputDialog) e.source).getText()));
        dialog.showIn(root);
        assertTrue(root.getChildren().contains(dialog));

        // OK with the field empty: an error is shown, the dialog stays
        Button2 ok = okButton(dialog);
        ok.fireChange(new GenericEvent(ok));
        assertTrue(saved.isEmpty());
        assertTrue(root.getChildren().contains(dialog));
        assertEquals(2, root.getChildren().size());
        assertEquals("Please, enter Template Name", ((TextLabel2) ((Dialog) root.getChildren().get(1)).getChildren().get(0)).getText());

        type(dialog.textField, "Nightly");
        ok.fireChange(new GenericEvent(ok));
        assertEquals(List.of("Nightly"), saved);
        assertFalse(root.getChildren().contains(dialog));
    }
}
