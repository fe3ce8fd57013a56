package qrom.component.push.core;

public final class PushEntry
{
    String key;
    int first;
    int second;
    String value;

    public PushEntry(String key, int first, int second, String value)
    {
        this.key = key;
        this.first = first;
        this.second = second;
        this.value = value;
    }
}
