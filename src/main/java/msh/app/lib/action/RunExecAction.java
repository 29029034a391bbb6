/*
 * Runs an external program, taking its arguments from the descriptor after variable substitution
 * against the handled message. proceed splits the substituted argument string into tokens, puts
 * the program path in front of them, and logs both forms. It then starts the process and, unless
 * the descriptor is async, waits for it to end; the exit code is not examined, and any failure is
 * logged.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.RunExecActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.args.MessageVariablesParser;
import msh.app.lib.iface.IMessage;
import msh.lib.base.iface.IContext;

public class RunExecAction extends ActionBase<RunExecActionDesc> {

	private IMessage message;

	public RunExecAction(IContext ctx, IMessage message) {
		super(ctx);
		this.message = message;
	}

	@Override
	public boolean proceed(RunExecActionDesc desc) {
		try {
			MessageVariablesParser parser = new MessageVariablesParser(message);

			String rawArguments = desc.getArgs();
			info(String.format("Raw arguments: %s", rawArguments));

			String[] args = parser.proceedWithSplit(rawArguments);

			StringBuilder builder = new StringBuilder();
			for (String arg : args) {
				builder.append(arg + " ");
			}
			info(String.format("Preprocessed arguments: %s",
					builder.toString().trim()));

			// The program path goes first, then the tokens in order: path P with tokens '-a' and
			// 'x' gives [P, '-a', 'x']. The path itself is not substituted.
			String[] params = new String[args.length + 1];
			params[0] = desc.getPath();
			for (int index = 0; index < args.length; index++) {
				params[index + 1] = args[index];
			}

			builder = new StringBuilder();
			for (String param : params) {
				builder.append(param + " ");
			}
			info(String.format("Executing (%s): %s",
					desc.isAsync() ? "async" : "sync", builder.toString()
							.trim()));

			ProcessBuilder pb = new ProcessBuilder(params);
			// The program's output is never read, so it is discarded; an unread pipe would fill up
			// and block the program.
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
			Process process = pb.start();
			// In async mode proceed returns as soon as the process has started.
			if (!desc.isAsync()) {
				process.waitFor();
			}
		} catch (Exception e) {
			exception(e);
		}

		return false;
	}

}
