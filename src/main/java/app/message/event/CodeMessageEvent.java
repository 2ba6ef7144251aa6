/*
 * Pairs an integer code with a message string and does not implement Event.
 */
package app.message.event;

public class CodeMessageEvent {
    public int code;
    public String message;
    public CodeMessageEvent(int code,String message){
        this.code=code;
        this.message=message;
    }
}
