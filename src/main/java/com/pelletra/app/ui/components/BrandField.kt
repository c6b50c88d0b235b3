/*
 * Wraps OutlinedTextField with the app's rounded shape and colour set so forms share one look;
 * callers own the text and receive each edit through onValueChange.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/** A single-line text field in the app's colours; [isPassword] masks the text. */
@Composable
fun BrandField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // When isPassword is true it overrides keyboardType, giving a password keyboard and masked
    // text even if the caller passed, say, KeyboardType.Email. Only focused and unfocused colours
    // are set; error and disabled states keep the OutlinedTextFieldDefaults values. The field is
    // always single-line, so Enter inserts no line break.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else keyboardType),
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textMain,
            unfocusedTextColor = textMain,
            focusedContainerColor = bgCard,
            unfocusedContainerColor = bgCard,
            cursorColor = primary,
            focusedBorderColor = primary,
            unfocusedBorderColor = subtle,
            focusedLabelColor = primary,
            unfocusedLabelColor = textMuted,
        ),
    )
}
