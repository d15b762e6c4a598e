package com.solbelor.rpc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

// Reads only objects of the allowed classes: a name, or a package prefix ending in '.'; any other class is refused.
public class AllowListObjectInputStream extends ObjectInputStream
{
    private final List<String> _allowed;

    public AllowListObjectInputStream(InputStream in, String... allowed) throws IOException
    {
        super(in);
        _allowed = Arrays.asList(allowed);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        String name = desc.getName();
        for (String allowed : _allowed)
        {
            if (name.equals(allowed) || (allowed.endsWith(".") && name.startsWith(allowed)))
            {
                return super.resolveClass(desc);
            }
        }
        throw new InvalidClassException(name, "class not allowed in this stream");
    }
}
