package app.IxleMex.ui.BannerPresenter.DrawPageFragment.select;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import app.IxleMex.ui.BannerPresenter.DrawPageFragment.internal.ModeApplier;
import app.IxleMex.ui.BannerPresenter.DrawPageFragment.model.NewsPresenter;

/**
 * Picks the next connection mode that an SSL socket supports and decides whether a failed
 * connect attempt may be retried with a later mode.
 */
public final class CDHourCoinViewModel {
    /**
     * The modes to attempt on the SSL socket, in order.
     */
    public final List<NewsPresenter> modes;

    /**
     * The index of the next mode in the list to try.
     */
    public int nextIndex = 0;

    /**
     * True once a connect attempt has failed. Set in isRecoverable.
     */
    public boolean isFallback;

    /**
     * True if a later mode in the list is still compatible with the socket. Set in selectProtocol.
     */
    public boolean requireTls;

    public CDHourCoinViewModel(List<NewsPresenter> modes) {
        this.modes = modes;
    }

    public final boolean hasAcceptableMode(SSLSocket socket) {
        for (int i = nextIndex; i < modes.size(); i++) {
            if (modes.get(i).isCompatible(socket)) return true;
        }
        return false;
    }

    public NewsPresenter selectProtocol(SSLSocket socket) throws IOException {
        NewsPresenter protocol = null;
        // Moving nextIndex past the chosen mode makes each later call resume after it, so one
        // instance never returns the same mode twice.
        for (int i = nextIndex, size = modes.size(); i < size; i++) {
            NewsPresenter candidate = modes.get(i);
            if (candidate.isCompatible(socket)) {
                protocol = candidate;
                nextIndex = i + 1;
                break;
            }
        }
        // Thrown when no mode from nextIndex onward is compatible. This includes an empty list and
        // a list that is already used up.
        if (protocol == null) {
            // No remaining mode is compatible with the socket.
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + modes
                            + ", supported protocols="
                            + Arrays.toString(socket.getEnabledProtocols()));
        }

        // This has to run after nextIndex moves, so it only sees modes after the chosen one.
        // isRecoverable reads the result.
        requireTls = hasAcceptableMode(socket);

        ModeApplier.instance.apply(protocol, socket, isFallback);

        return protocol;
    }

    public boolean isRecoverable(IOException e) {
        // Only handshake and SSL protocol failures may be retried with the next mode, and only
        // while another compatible mode is left.
        isFallback = true;
        // isFallback is set before any early return, so the next selectProtocol passes true to
        // apply whether or not a retry is allowed.
        if (!requireTls) return false;
        if (e instanceof ProtocolException) return false;
        if (e instanceof InterruptedIOException) return false;  // Timeouts.
        // This check has to stay above the general SSLHandshakeException case at the end, which
        // would otherwise retry a rejected certificate.
        if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;  // Certificate rejected.
        }
        if (e instanceof SSLPeerUnverifiedException) return false;  // Peer not verified.
        return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
    }
}
