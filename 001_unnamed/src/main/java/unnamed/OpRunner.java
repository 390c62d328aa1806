package unnamed;

public final class OpRunner {
	public RuntimeException error;
	
	public final String runAndDescribe(Runnable task) {
		String message = null;
		try {
			task.run();
		} catch (Throwable e) {
			Loggers2.taskLog.error("error while execution operation", e);
			if (e instanceof OperationFailedException) {
				message = e.getMessage();
			} else if (e instanceof IncompatibleFirmwareException) {
				message = "Devices with incompatible firmware discovered, topology cannot be resolved";
			} else {
				if (e instanceof TaskCanceledException) {
					return "Task has been canceled by user";
				}
				if (e instanceof TaskAbortedException) {
					return e.getMessage();
				}
				if (e instanceof NullPointerException) {
					message = "System error: access to null address (Please send 'ac_server.log' file to developers)";
				} else if (e instanceof IndexOutOfBoundsException) {
					message = "System error: index out of bounds (Please send 'ac_server.log' file to developers)";
				} else if (e instanceof ClassCastException) {
					message = "System error: wrong class-cast (Please send 'ac_server.log' file to developers)";
				} else {
					message = "System error occurred, please see server log";
				}
			}
			error = new RuntimeException(message);
		}

		return message;
	}
}
