/*
 * Registers the app's card views against CardItem view-type numbers in one eagerly built
 * singleton, so a list can turn a type number into a card. The constructor fills the inherited
 * creator table once, and every creator builds its card from the context alone, ignoring the extra
 * argument. Numbers that are not registered fall back to the empty card in CardFactory.
 * getInstance, getDefault and getFactory all return the same instance.
 */
package app.tab;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.ChannelCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.DownloadMovieGroupCardImpl;
import com.galvivo.card.DownloadVideoCardImpl;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.card.FeedbackReplyCardImpl;
import com.galvivo.card.IntegralCenterCardImpl;
import com.galvivo.card.IntegralDetailsCardImpl;
import com.galvivo.card.ThemeCardImpl;

/**
 * 应用的卡片工厂：CardItem 类型号 → 卡片
 */
public class CardFactories extends CardFactory<CardItem, AbsCardItemView> {

    private static final CardFactories instance = new CardFactories();

    /**
     * Private, so every lookup shares this single table; registering a number twice would replace
     * the earlier creator, so each number must stay unique.
     */
    private CardFactories() {
        // Numbers 11 to 14 cover the favorite and record cards for movies and videos.
        register(11, (context, extra) -> new FavoriteMovieCardImpl(context));
        register(12, (context, extra) -> new FavoriteVideoCardImpl(context));
        register(13, (context, extra) -> new RecordMovieCardImpl(context));
        register(14, (context, extra) -> new RecordVideoCardImpl(context));
        register(17, (context, extra) -> new ChannelCardImpl(context));
        // Numbers 55, 56, 59 and 60 are the download list cards.
        register(55, (context, extra) -> new com.galvivo.card.DownloadEpisodeCardImpl(context));
        register(56, (context, extra) -> new DownloadVideoCardImpl(context));
        register(59, (context, extra) -> new DownloadMovieGroupCardImpl(context));
        register(60, (context, extra) -> new DownloadAriaOtherCardImpl(context));
        // 800 is the movie item card and 48 is its portrait variant.
        register(800, (context, extra) -> new MovieItemCardImpl(context));
        register(48, (context, extra) -> new com.galvivo.card.MovieItemCardOfPortraitImpl(context));
        // 46 and 47 make up the task center list, one for item rows and one for title rows.
        register(46, (context, extra) -> new com.galvivo.card.TaskCenterItemCardImpl(context));
        register(47, (context, extra) -> new com.galvivo.card.TaskCenterTitleItemCardImpl(context));
        register(49, (context, extra) -> new com.galvivo.card.FunctionCardImpl(context));
        register(9, (context, extra) -> new com.galvivo.card.SearchMovieCardImpl(context));
        // 61 and 62 share one feedback reply card class, so both types render the same way.
        register(61, (context, extra) -> new FeedbackReplyCardImpl(context));
        register(62, (context, extra) -> new FeedbackReplyCardImpl(context));
        // 69 and 70 are the integral center and detail cards, and 68 is the theme card.
        register(69, (context, extra) -> new IntegralCenterCardImpl(context));
        register(70, (context, extra) -> new IntegralDetailsCardImpl(context));
        register(68, (context, extra) -> new ThemeCardImpl(context));
        // 30 is the list player card and 29 the comment reply card shown in the detail view.
        register(30, (context, extra) -> new com.galvivo.card.ListPlayerCardImpl(context));
        register(29, (context, extra) -> new com.galvivo.card.CommentDetailReplyCardImpl(context));
        // 65 and 66 are the room id and room list cards.
        register(65, (context, extra) -> new com.galvivo.card.RoomIdCardImpl(context));
        register(66, (context, extra) -> new com.galvivo.card.RoomListCardImpl(context));
        // 24 and 25 share the web record card, and 27 is the web hot-key card.
        register(24, (context, extra) -> new com.galvivo.card.WebRecordCardImpl(context));
        register(25, (context, extra) -> new com.galvivo.card.WebRecordCardImpl(context));
        register(27, (context, extra) -> new com.galvivo.card.WebHotKeyCardImpl(context));
        // 21 and 23 share one task card class.
        register(21, (context, extra) -> new com.galvivo.card.ThunderTaskCardImpl(context));
        register(23, (context, extra) -> new com.galvivo.card.ThunderTaskCardImpl(context));
    }

    public static CardFactories getInstance() {
        return instance;
    }

    public static CardFactories getDefault() {
        return instance;
    }

    public static CardFactories getFactory() {
        return instance;
    }
}
