package guitools;

/** Constants shared by the painting code of report objects; the objects here use none yet. */
public interface PainterConstants {
}
