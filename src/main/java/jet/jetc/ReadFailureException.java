package jet.jetc;

/** A report or template file that cannot be read as an object tree. */
public class ReadFailureException extends Exception {
	public ReadFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
