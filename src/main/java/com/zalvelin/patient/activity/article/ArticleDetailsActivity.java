/*
 * Shows one article passed in the launching intent under "ARTICLE_MODEL": the title goes into the
 * toolbar, the HTML body into a WebView, the banner URL into an image view through Glide, and any
 * media items into a grid whose adapter opens each image full size on tap. Every field is read
 * once in onCreate, so nothing updates if the model changes later.
 */
package com.zalvelin.patient.activity.article;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.article.ArticleModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.article.adapter.RecyclerArticleImageAdapter;
import com.zalvelin.patient.utils.GridSpacingItemDecoration;

public class ArticleDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);

        // The model arrives serialized in the extras; when the extra is absent the cast yields
        // null and every view is left in its inflated state.
        ArticleModel articleModel = (ArticleModel) getIntent().getSerializableExtra("ARTICLE_MODEL");

        Toolbar toolbar = findViewById(R.id.article_details_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();

        WebView webView = findViewById(R.id.article_details_wv);
        ImageView articleBannerIv = findViewById(R.id.article_banner_iv);
        RecyclerView recyclerView = findViewById(R.id.article_details_image_rv);

        webView.getSettings().setJavaScriptEnabled(true);

        if (articleModel != null) {
            setToolbarTitle(articleModel.getTitle());
            // With a null base URL the page loads as about:blank, so relative paths inside the
            // text do not resolve to any server.
            webView.loadDataWithBaseURL(null, articleModel.getText(), "text/html", "UTF-8", null);

            if (articleModel.getImageUrl() != null) {
                Glide.with(this).load(articleModel.getImageUrl()).error(R.drawable.no_photo).into(articleBannerIv);
            }

            if (articleModel.getMediaCollection() != null) {
                // One column when the collection has zero or one item, two columns from two items
                // up; e.g. three images give two rows, holding two and one.
                int spanCount = 1;
                if (articleModel.getMediaCollection().size() > 1) {
                    spanCount = 2;
                }

                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, spanCount);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, true));
                RecyclerArticleImageAdapter adapter = new RecyclerArticleImageAdapter(this, articleModel.getMediaCollection());
                recyclerView.setAdapter(adapter);
            }


        }
    }
}
