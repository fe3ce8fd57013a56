/*
 * Runs an external command on its own thread and records the started process and its exit code.
 * Both getters return null until the thread sets them. If starting or waiting fails, only the
 * exception message is printed and exitCode stays null.
 */
package qrom.component.log.file;

final class CommandRunner extends Thread {
    private Integer exitCode = null;
    private Process process = null;
    private String[] mCmd = null;

    public CommandRunner(String[] cmd) {
        this.mCmd = cmd;
    }

    public final Integer getExitCode() {
        return this.exitCode;
    }

    public final Process getProcess() {
        return this.process;
    }

    @Override
    public final void run() {
        try {
            this.process = new ProcessBuilder(this.mCmd).start();
            this.exitCode = Integer.valueOf(this.process.waitFor());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
