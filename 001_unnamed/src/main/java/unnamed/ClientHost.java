package unnamed;

/**
 * The window the client runs in: it gives the login window and the main view their canvas.
 */
public interface ClientHost {
    CanvasController getCanvasController();
}
