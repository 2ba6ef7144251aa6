package app.net.rx;

import androidx.annotation.NonNull;

import u3b43.u1729.u3598_2;
import u3b43.u1729.u3c88.u3b62_2;
import u3b43.u1729.u4104.u3b62.u1616_2;

public class RxSchedulers {

    /**
     * The element type T is the same going in and out; only scheduling changes.
     */
    @NonNull
    public static <T> u3598_2<T, T> applySchedulers() {
        return upstream -> upstream.㭢(u3b62_2.㭢())
                .ᘖ(u1616_2.ᘖ());
    }
}
