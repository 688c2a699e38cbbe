package jet.exception;

/**
 * A failure of a user's action that the caller reports (for example a missing report panel). Unchecked:
 * callers such as JSysFieldCreater let it pass without declaring it.
 */
public class UserException extends RuntimeException {
	public UserException() {
	}

	public UserException(String message) {
		super(message);
	}
}
